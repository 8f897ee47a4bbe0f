package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message.DnsNameCodec;
import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message.DnsRRData;

import java.io.DataInputStream;
import java.net.InetAddress;

/**
 * RecordType 所指的 RDATA 解码器
 */
public class DnsRecordDecoders {

    /** A / AAAA: 4 或 16 字节的地址 */
    public static class Address extends DnsRRData {
        @Override
        protected void parseData(DataInputStream in, byte[] msg) {
            try {
                byte[] addr = new byte[in.available()];
                in.readFully(addr);
                putEntry(true, "ADDRESS", InetAddress.getByAddress(addr).getHostAddress());
                setDecoded(true);
            } catch (Exception e) {
                setDecoded(false);
            }
        }
    }

    /** NS / CNAME / PTR: 一个域名 */
    public static class Name extends DnsRRData {
        @Override
        protected void parseData(DataInputStream in, byte[] msg) {
            try {
                putEntry(true, "NAME", DnsNameCodec.readName(in, msg));
                setDecoded(true);
            } catch (Exception e) {
                setDecoded(false);
            }
        }
    }

    /** MX: 优先级与邮件服务器 */
    public static class MailExchange extends DnsRRData {
        @Override
        protected void parseData(DataInputStream in, byte[] msg) {
            try {
                putEntry(false, "PREFERENCE", String.valueOf(in.readUnsignedShort()));
                putEntry(true, "EXCHANGE", DnsNameCodec.readName(in, msg));
                setDecoded(true);
            } catch (Exception e) {
                setDecoded(false);
            }
        }
    }

    /** TXT: 一个或多个字符串 */
    public static class Text extends DnsRRData {
        @Override
        protected void parseData(DataInputStream in, byte[] msg) {
            try {
                StringBuilder sb = new StringBuilder();
                while (in.available() > 0) {
                    byte[] s = new byte[in.readUnsignedByte()];
                    in.readFully(s);
                    sb.append(new String(s, "UTF-8"));
                }
                putEntry(true, "TXT", sb.toString());
                setDecoded(true);
            } catch (Exception e) {
                setDecoded(false);
            }
        }
    }
}
