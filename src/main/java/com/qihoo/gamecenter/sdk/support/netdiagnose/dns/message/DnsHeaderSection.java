/*
 * Holds the fixed twelve-byte DNS message header: a 16-bit id, a flags word and four 16-bit
 * section counts. A header is filled either from a received message through read/load or for an
 * outgoing query through create/init. write emits the six fields in the same order load reads
 * them. headerValid records whether the fields were filled, and describe and describeFlags render
 * them as text.
 */
package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.IndentFormatter;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DnsHeaderSection {

    public int transactionId;
    public DnsFlags flags;
    public int questionCount;
    public int answerCount;
    public int authorityCount;
    public int additionalCount;
    /**
     * Starts false, so a header whose load throws partway reports invalid while keeping any fields
     * read before the failure.
     */
    public boolean headerValid = false;

    /**
     * load reads only from the stream, so the stream must already be positioned at the header
     * start.
     */
    public static DnsHeaderSection read(DataInputStream in, byte[] msg) {
        DnsHeaderSection header = new DnsHeaderSection();
        header.load(in, msg);
        return header;
    }

    public static DnsHeaderSection create(int id, int qNum) {
        DnsHeaderSection header = new DnsHeaderSection();
        header.init(id, qNum);
        return header;
    }

    public void load(DataInputStream in, byte[] msg) {
        try {
            // readShort returns a signed value, and masking with 0xFFFF restores the unsigned
            // 16-bit range: bytes 0x80 0x01 read as -32767 and become 32769.
            transactionId = (0xFFFF & in.readShort());

            flags = DnsFlags.parse(in.readShort());

            questionCount = (0xFFFF & in.readShort());
            answerCount = (0xFFFF & in.readShort());
            authorityCount = (0xFFFF & in.readShort());
            additionalCount = (0xFFFF & in.readShort());

            // Set only after all six reads succeed, so a short or failed read leaves it false.
            headerValid = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.error("DNSHeaderSection", "load error: ", t);
        }

    }

    /**
     * Sets up a standard recursive query: every flag is zero except recursion desired, and the
     * answer, authority and additional counts are zero.
     */
    public void init(int id, int qNum) {
        headerValid = true;

        transactionId = id;

        flags = DnsFlags.create();
        flags.response = 0;
        flags.opcode = 0;
        flags.authoritative = 0;
        flags.truncated = 0;
        flags.recursionDesired = 1;
        flags.recursionAvailable = 0;
        flags.reserved = 0;
        flags.responseCode = 0;

        questionCount = qNum;
        answerCount = 0;
        authorityCount = 0;
        additionalCount = 0;
    }

    public void write(DataOutputStream out) {
        try {
            // writeShort keeps only the low 16 bits of each int, so the id and counts should stay
            // within 0..65535.
            out.writeShort(transactionId);
            int flagsValue = flags.toInt();
            out.writeShort(flagsValue);
            out.writeShort(questionCount);
            out.writeShort(answerCount);
            out.writeShort(authorityCount);
            out.writeShort(additionalCount);
        } catch (Throwable t) {
            // rethrow lets an IOException from the stream propagate unchanged even though write
            // declares no checked exceptions; the throw keyword is only there for the compiler,
            // since rethrow never returns.
            throw rethrow(t);
        }
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("HEADER VALID: ").append(headerValid).append("\n");
        sb.append("ID: ").append(transactionId).append("\n");

        sb.append("FLAGS: ").append("\n");
        // flags is still null if load failed on the first read, and the output then shows a bare
        // FLAGS: line.
        if (flags != null)
            sb.append(IndentFormatter.format(flags.toDisplayString(), 1));

        // The four counts share one line, separated by spaces.
        sb.append("QDCOUNT: ").append(questionCount).append(" ");
        sb.append("ANCOUNT: ").append(answerCount).append(" ");
        sb.append("NSCOUNT: ").append(authorityCount).append(" ");
        sb.append("ARCOUNT: ").append(additionalCount).append("\n");
        return sb.toString();
    }

    public String describeFlags() {
        StringBuilder sb = new StringBuilder();
        sb.append("FLAG:").append(flags == null ? "" : flags.describe());
        return sb.toString();
    }

    // Rethrows the given throwable without declaring the checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
