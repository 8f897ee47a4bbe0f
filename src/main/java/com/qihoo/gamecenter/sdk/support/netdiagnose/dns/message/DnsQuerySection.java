/*
 * Represents one DNS question entry: a domain name plus 16-bit type and class codes. Incoming
 * entries are parsed through read/load, which decode the name with DnsNameCodec and then read the
 * two codes. Outgoing entries come from create/init, which take their codes from the RecordType
 * and RecordClass enums. write emits name, type and class in the same order load reads them, and
 * describe and describeLine produce multi-line and single-line text.
 */
package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordClass;
import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordType;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DnsQuerySection {

    public String queryName;
    public int queryType;
    public int queryClass;
    public boolean valid = false;

    public static DnsQuerySection read(DataInputStream in, byte[] msg) {
        DnsQuerySection qSection = new DnsQuerySection();

        qSection.load(in, msg);

        return qSection;
    }

    public void load(DataInputStream in, byte[] msg) {
        try {
            // readName must leave the stream just past the name, because the type and class are
            // read straight after it.
            queryName = DnsNameCodec.readName(in, msg);
            // Masking turns the signed short into an unsigned code in 0..65535.
            queryType = (0xFFFF & in.readShort());
            queryClass = (0xFFFF & in.readShort());

            // Set only after all three reads succeed; on an exception it stays false and the error
            // is only logged.
            valid = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.error("DNSQuerySection", "doInit error: ", t);
        }
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("QNAME: ").append(queryName).append("\n");
        sb.append("QTYPE: ").append(queryType).append(" "
                + RecordType.nameOf(queryType)).append("\n");
        sb.append("QCLASS: ").append(queryClass).append(" "
                + RecordClass.nameOf(queryClass)).append("\n");
        return sb.toString();
    }

    /**
     * type and rClass must be non-null, because getCode is called on both.
     */
    public void init(String name, RecordType type, RecordClass rClass) {

        valid = true;
        queryName = name;
        queryType = type.getCode();
        queryClass = rClass.getCode();
    }

    public void write(DataOutputStream out) {
        try {
            DnsNameCodec.writeName(queryName, out);

            out.writeShort(queryType);
            out.writeShort(queryClass);

        } catch (Throwable t) {
            // Propagates stream or name-encoding failures unchanged without declaring a checked
            // exception.
            throw rethrow(t);
        }
    }

    public static DnsQuerySection create(String name, RecordType type, RecordClass rClass) {
        DnsQuerySection qSection = new DnsQuerySection();
        qSection.init(name, type, rClass);
        return qSection;
    }

    /**
     * Produces one pipe-separated line, name|type|class, ending in a newline.
     */
    public String describeLine() {
        StringBuilder sb = new StringBuilder();
        sb.append(queryName).append("|").append(RecordType.nameOf(queryType)).append("|")
                .append(RecordClass.nameOf(queryClass)).append("\n");
        return sb.toString();
    }

    // Rethrows the given throwable without declaring the checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
