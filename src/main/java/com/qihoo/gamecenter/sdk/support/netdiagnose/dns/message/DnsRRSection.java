/*
 * Parses one resource record: owner name, type, class, TTL, rdata length and the rdata itself. The
 * rdata is decoded through DnsRRData.decode into a type-specific object. load reads the fixed
 * fields from the stream and locates the rdata in the full message buffer. It decodes the rdata
 * there and then skips past it in the stream, so the next record starts at the right place.
 * describe gives a full text dump, and describeShort a compact one built from the detailed rdata
 * entries.
 */
package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.IndentFormatter;
import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordClass;
import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordType;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DnsRRSection {

    public String name;
    public int type;
    public int recordClass;
    /**
     * Read as a signed 32-bit int, so TTL values of 2^31 or more show as negative.
     */
    public int ttl;
    public int rdLength;
    public DnsRRData rdata;
    /**
     * Set only when load completes; on any exception it stays false and the error is only logged.
     */
    public boolean valid = false;

    public static DnsRRSection read(DataInputStream in, byte[] msg) {
        DnsRRSection section = new DnsRRSection();
        section.load(in, msg);
        return section;
    }

    public void load(DataInputStream in, byte[] msg) {

        try {
            name = DnsNameCodec.readName(in, msg);
            type = (0xFFFF & in.readShort());
            recordClass = (0xFFFF & in.readShort());
            ttl = in.readInt();
            rdLength = (0xFFFF & in.readShort());
            // A zero-length rdata leaves rdata null and skips nothing.
            if (rdLength > 0) {
                int msgLen = msg.length;
                // The absolute offset comes from bytes remaining: with a 100-byte message and 40
                // bytes still available, the rdata starts at 60. This holds only when the stream
                // wraps all of msg from its start.
                int rdPos = msgLen - in.available();

                // decode returns null for types without a decoder, and the section is still marked
                // valid.
                rdata = DnsRRData.decode(type, msg, rdPos, rdLength);
                // decode reads from msg directly and does not advance the stream, so this skip is
                // what moves the stream onto the next record.
                in.skip(rdLength);
            }
            valid = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.error("DNSRRSection", "doInit error: ", t);
        }
    }

    public void write(DataOutputStream out) {
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("NAME: ").append(name).append("\n");
        sb.append("TYPE: ");

        RecordType rt = RecordType.fromCode(type);

        // fromCode gives null for codes it does not know, and these are printed as the raw number
        // plus "(Unknown)".
        if (rt == null) {
            sb.append(type).append(" (Unknown)");
        } else {
            sb.append(rt.getCode()).append(" ").append(rt.getDescription());
        }
        sb.append("\n");
        sb.append("CLASS: ");
        RecordClass rc = RecordClass.fromCode(recordClass);
        if (rc == null) {
            sb.append(recordClass).append(" (Unknown)");
        } else {
            sb.append(rc.getCode()).append(" ").append(rc.getDescription());
        }
        sb.append("\n");
        sb.append("TTL: ").append(ttl).append("\n");
        sb.append("RDLENGTH: ").append(rdLength).append("\n");

        sb.append("RDATA:\n");
        // When the rdata is missing, the literal text null is printed in its place.
        if (rdata != null) {
            sb.append(IndentFormatter.format(rdata.describe(), 1));
        } else {
            sb.append("null");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Leaves out the class and rdata length, and renders rdata from its detailed entries instead
     * of the summary ones.
     */
    public String describeShort() {
        StringBuilder sb = new StringBuilder();
        sb.append("NAME: ").append(name).append("\n");
        sb.append("TYPE: ");

        RecordType rt = RecordType.fromCode(type);

        if (rt == null) {
            sb.append(type).append(" (Unknown)");
        } else {
            sb.append(rt.getCode()).append(" ").append(rt.getDescription());
        }
        sb.append("\n");
        sb.append("TTL: ").append(ttl).append("\n");

        sb.append("RDATA:\n");
        if (rdata != null) {
            sb.append(IndentFormatter.format(rdata.describeDetailed(), 1));
        } else {
            sb.append("null");
        }
        sb.append("\n");
        return sb.toString();
    }

}
