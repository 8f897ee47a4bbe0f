/*
 * Abstract base for decoded resource-record data. decode looks up the decoder class registered for
 * a record type, creates it through reflection and has it parse the record's byte range.
 * Subclasses implement parseData and report fields through putEntry. putEntry fills two maps,
 * which describe and describeDetailed render as text.
 */
package com.qihoo.gamecenter.sdk.support.netdiagnose.dns.message;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.support.netdiagnose.dns.core.message.DnsConstants.RecordType;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DnsRRData {
    /**
     * Plain HashMaps, so the line order in the rendered text does not follow insertion order.
     */
    private HashMap entries;
    private HashMap detailEntries;
    private boolean decoded;

    public DnsRRData() {
        entries = new HashMap();
        detailEntries = new HashMap();
        decoded = false;
    }

    /**
     * Returns null when the type has no decoder class, when RecordType.fromCode gives null (the
     * resulting NullPointerException is caught), when instantiation fails, or when parsing throws.
     */
    public static DnsRRData decode(int rType, byte[] msg, int start, int len) {
        try {
            RecordType rt = RecordType.fromCode(rType);
            Class c = rt.getDecoderClass();
            if (c != null) {
                // Each decoder class needs an accessible no-argument constructor for newInstance
                // to succeed.
                DnsRRData rdata = (DnsRRData) c.newInstance();
                rdata.parse(msg, start, len);
                return rdata;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.error("DNSRRData", "decode error: ", t);
        }
        return null;
    }

    final public String describe() {
        return formatEntries(entries);
    }

    final public String describeDetailed() {
        return formatEntries(detailEntries);
    }

    protected abstract void parseData(DataInputStream dataInputStream, byte[] msg);

    final public void parse(byte[] msg, int start, int len) {
        // The stream is bounded to msg[start, start+len), so parseData cannot read past this
        // record's data. msg itself is still passed along for data outside that range.
        ByteArrayInputStream bais = new ByteArrayInputStream(msg, start, len);
        DataInputStream in = new DataInputStream(bais);
        parseData(in, msg);
    }

    protected final void setDecoded(boolean res) {
        decoded = res;
    }

    /**
     * An empty key is kept out of the summary map, and detail=true also copies the entry into the
     * detailed map. The detailed view therefore holds only entries flagged as detail.
     */
    protected final void putEntry(boolean detail, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            entries.put(key, value);
        }
        if (detail) {
            detailEntries.put(key, value);
        }
    }

    /**
     * Each entry becomes a "name: value" line, or just the name when the value is empty; an empty
     * map gives an empty string.
     */
    private String formatEntries(Map map) {
        String res = "";
        if (!map.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                String value = (String) map.get(name);
                sb.append(name);
                if (!TextUtils.isEmpty(value)) {
                    sb.append(": ").append(value);
                }
                sb.append("\n");
            }

            res = sb.toString();
        }
        return res;
    }

}
