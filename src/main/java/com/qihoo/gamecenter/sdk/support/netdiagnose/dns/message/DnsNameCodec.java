package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 域名的编码与解码 (标签序列, 支持压缩指针)
 */
public class DnsNameCodec {

    public static String readName(DataInputStream in, byte[] msg) throws IOException {
        StringBuilder sb = new StringBuilder();
        int len = in.readUnsignedByte();
        while (len != 0) {
            if ((len & 0xC0) == 0xC0) {
                // 压缩指针: 从报文中的偏移处继续读取
                int offset = ((len & 0x3F) << 8) | in.readUnsignedByte();
                DataInputStream pointed = new DataInputStream(new ByteArrayInputStream(msg, offset, msg.length - offset));
                String rest = readName(pointed, msg);
                return sb.length() == 0 ? rest : sb.append('.').append(rest).toString();
            }
            byte[] label = new byte[len];
            in.readFully(label);
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(new String(label, "ISO-8859-1"));
            len = in.readUnsignedByte();
        }
        return sb.toString();
    }

    public static void writeName(String name, DataOutputStream out) throws IOException {
        if (name != null && name.length() > 0) {
            for (String label : name.split("\\.")) {
                byte[] b = label.getBytes("ISO-8859-1");
                out.writeByte(b.length);
                out.write(b);
            }
        }
        out.writeByte(0);
    }
}
