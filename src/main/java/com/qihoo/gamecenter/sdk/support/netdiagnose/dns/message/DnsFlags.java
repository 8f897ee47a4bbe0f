package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

/**
 * DNS 报头的标志位 (QR|Opcode|AA|TC|RD|RA|Z|RCODE)
 */
public class DnsFlags {

    public int response;
    public int opcode;
    public int authoritative;
    public int truncated;
    public int recursionDesired;
    public int recursionAvailable;
    public int reserved;
    public int responseCode;

    public static DnsFlags create() {
        return new DnsFlags();
    }

    public static DnsFlags parse(short value) {
        DnsFlags flags = new DnsFlags();
        flags.response = (value >> 15) & 0x1;
        flags.opcode = (value >> 11) & 0xF;
        flags.authoritative = (value >> 10) & 0x1;
        flags.truncated = (value >> 9) & 0x1;
        flags.recursionDesired = (value >> 8) & 0x1;
        flags.recursionAvailable = (value >> 7) & 0x1;
        flags.reserved = (value >> 4) & 0x7;
        flags.responseCode = value & 0xF;
        return flags;
    }

    public int toInt() {
        return (response & 0x1) << 15 | (opcode & 0xF) << 11 | (authoritative & 0x1) << 10
                | (truncated & 0x1) << 9 | (recursionDesired & 0x1) << 8 | (recursionAvailable & 0x1) << 7
                | (reserved & 0x7) << 4 | (responseCode & 0xF);
    }

    public String toDisplayString() {
        return "QR: " + response + "\nOPCODE: " + opcode + "\nAA: " + authoritative + "\nTC: " + truncated
                + "\nRD: " + recursionDesired + "\nRA: " + recursionAvailable + "\nZ: " + reserved
                + "\nRCODE: " + responseCode + "\n";
    }

    public String describe() {
        return "qr=" + response + ",opcode=" + opcode + ",aa=" + authoritative + ",tc=" + truncated
                + ",rd=" + recursionDesired + ",ra=" + recursionAvailable + ",z=" + reserved
                + ",rcode=" + responseCode;
    }
}
