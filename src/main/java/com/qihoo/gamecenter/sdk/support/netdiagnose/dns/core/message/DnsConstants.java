package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message;

/**
 * DNS 记录类型与类别
 */
public class DnsConstants {

    public enum RecordType {
        A(1, "a host address", DnsRecordDecoders.Address.class),
        NS(2, "an authoritative name server", DnsRecordDecoders.Name.class),
        CNAME(5, "the canonical name for an alias", DnsRecordDecoders.Name.class),
        SOA(6, "marks the start of a zone of authority", null),
        PTR(12, "a domain name pointer", DnsRecordDecoders.Name.class),
        MX(15, "mail exchange", DnsRecordDecoders.MailExchange.class),
        TXT(16, "text strings", DnsRecordDecoders.Text.class),
        AAAA(28, "an IPv6 host address", DnsRecordDecoders.Address.class),
        ANY(255, "a request for all records", null);

        private final int code;
        private final String description;
        private final Class decoderClass;

        RecordType(int code, String description, Class decoderClass) {
            this.code = code;
            this.description = description;
            this.decoderClass = decoderClass;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public Class getDecoderClass() {
            return decoderClass;
        }

        public static RecordType fromCode(int code) {
            for (RecordType t : values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }

        public static String nameOf(int code) {
            RecordType t = fromCode(code);
            return t == null ? "UNKNOWN(" + code + ")" : t.name();
        }
    }

    public enum RecordClass {
        IN(1, "the Internet"),
        CS(2, "the CSNET class"),
        CH(3, "the CHAOS class"),
        HS(4, "Hesiod"),
        ANY(255, "any class");

        private final int code;
        private final String description;

        RecordClass(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public static RecordClass fromCode(int code) {
            for (RecordClass c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return null;
        }

        public static String nameOf(int code) {
            RecordClass c = fromCode(code);
            return c == null ? "UNKNOWN(" + code + ")" : c.name();
        }
    }
}
