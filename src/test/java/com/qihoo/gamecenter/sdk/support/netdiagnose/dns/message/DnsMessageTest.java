package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordClass;
import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DnsMessageTest {

    // an answer record written by hand: name, type, class, ttl, RDLENGTH, RDATA
    private static void record(DataOutputStream out, RecordType type, byte[] data) throws Exception {
        DnsNameCodec.writeName("host.example", out);
        out.writeShort(type.getCode());
        out.writeShort(RecordClass.IN.getCode());
        out.writeInt(300);
        out.writeShort(data.length);
        out.write(data);
    }

    @Test
    public void replyIsRead() throws Exception {
        // a TXT record longer than 32767 bytes: its RDLENGTH has the high bit set
        byte[] txt = new byte[128 * 256];
        for (int i = 0; i < txt.length; i += 256) {
            txt[i] = (byte) 255;
            txt[i + 1] = 'x';
        }
        DnsHeaderSection header = DnsHeaderSection.create(0xBEEF, 1);
        header.answerCount = 2;
        header.flags.response = 1;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        header.write(out);
        DnsQuerySection.create("host.example", RecordType.A, RecordClass.IN).write(out);
        record(out, RecordType.A, new byte[]{(byte) 192, 0, 2, 7});
        record(out, RecordType.TXT, txt);

        byte[] msg = buf.toByteArray();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg));
        DnsHeaderSection h = DnsHeaderSection.read(in, msg);
        assertEquals(0xBEEF, h.transactionId);
        assertEquals("qr=1,opcode=0,aa=0,tc=0,rd=1,ra=0,z=0,rcode=0", h.flags.describe());
        assertEquals(2, h.answerCount);
        assertEquals("host.example|A|IN\n", DnsQuerySection.read(in, msg).describeLine());
        DnsRRSection a = DnsRRSection.read(in, msg);
        assertEquals(300, a.ttl);
        assertEquals("ADDRESS: 192.0.2.7\n", a.rdata.describe());
        DnsRRSection t = DnsRRSection.read(in, msg);
        assertTrue(t.valid);
        assertEquals(txt.length, t.rdLength);
        assertEquals(0, in.available());
    }
}
