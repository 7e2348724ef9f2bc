/*
 * Reads card data over NFC in two stages. readData selects an application and returns the hex of
 * its reply. readRecord then builds the data for an 80 A8 command from a tag list in that reply
 * and a map of tag values. findTagValue walks hex BER-TLV data to the first value of a tag,
 * splitTags lists the tags of a tag-and-length list, and parseTagsInto fills a map from TLV data.
 * Hex strings from HexCodec carry data between these steps.
 */
package app.pboc;

import android.text.TextUtils;
import android.util.Log;

import card.CardSession;

import codec.HexCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CardDataReader {
    /**
     * Passed to transceive so the first select command carries no name bytes.
     */
    protected static final byte[] EMPTY = new byte[]{};
    CardSession session;
    /**
     * Every command in this class goes through this transceiver; if it is not connected, each
     * command comes back as a failed status.
     */
    ApduResponse.ApduTransceiver transceiver;

    public CardDataReader(final CardSession session, final ApduResponse.ApduTransceiver transceiver) {
        this.session = session;
        this.transceiver = transceiver;
    }

    /**
     * 查询标签第一段
     */
    private static String findTagValue(String data, String tagid) {
        // Returns null for null input, for a tag that is not found, and for any length that would
        // run past the end of the data; otherwise the walk stops at the first match.
        if (data == null) {
            return null;
        }
        int i = 0;
        byte[] bytes = HexCodec.hexToBytes(data);

        while (i < bytes.length) {
            int tagLen = 1;
            // When the low five bits of the first tag byte are all set, the tag continues, and
            // this code reads exactly two bytes: 9F 02 is read as tag "9F02", and 5A as "5A".
            if ((byte) (bytes[i] & 0x1F) == 0x1F) {  // tag byte with more than 1 byte
                tagLen = 2;
            }

            if (i + tagLen > bytes.length) {
                return null;
            }

            byte[] tag = new byte[tagLen];
            System.arraycopy(bytes, i, tag, 0, tagLen);
            int datalen;
            int len_len = 1;
            // Tags are compared as hex text ignoring case, so "9f02" and "9F02" both match.
            if (HexCodec.bytesToHex(tag, tagLen).compareToIgnoreCase(tagid) == 0) {
                i += tagLen;
                if (i >= bytes.length) {
                    return null;
                }
                // In short form the byte itself is the length, so 0x08 means 8 bytes. In long form
                // its low seven bits count the following length bytes, so 81 C8 gives 200 and 82
                // 01 00 gives 256. Counts above three fall through to a length of 0.
                if ((byte) (bytes[i] & 0x80) != (byte) 0x80) {
                    datalen = bytes[i] & 0xFF;
                } else {
                    len_len += (bytes[i] & 0x7F);
                    if (len_len > bytes.length - i) {
                        return null;
                    }

                    if (len_len == 2) {
                        datalen = bytes[i + 1] & 0xFF;
                    } else if (len_len == 3) {
                        datalen = ((bytes[i + 1] & 0xFF) << 8) | (bytes[i + 2] & 0xFF);
                    } else if (len_len == 4) {
                        datalen = ((bytes[i + 1] & 0xFF) << 16) | ((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 3] & 0xFF);
                    } else {
                        datalen = 0;
                    }
                }

                // The value must fit in the bytes after the length field; otherwise null is
                // returned rather than a partial value.
                if (datalen < 0 || datalen > bytes.length - i - len_len) {
                    return null;
                }

                byte[] data2 = new byte[datalen];
                System.arraycopy(bytes, i + len_len, data2, 0, datalen);
                return HexCodec.bytesToHex(data2, datalen);
            }

            // For a constructed tag only the tag and length bytes are skipped, so the walk moves
            // into its children and finds nested tags as well.
            if ((byte) (bytes[i] & 0x20) == 0x20) {  // Constructed tag
                i += tagLen;
                if (i < bytes.length && (byte) (bytes[i] & 0x80) == (byte) 0x80) {
                    len_len = len_len + (bytes[i] & 0x7F);
                }
                i += (len_len + 0);
            } else {
                // For a primitive tag the value is skipped too; when the length field is cut off,
                // v_temp stays 0 and the step moves i past the end, ending the loop.
                int v_temp = 0;
                i += tagLen;
                if (i < bytes.length && (byte) (bytes[i] & 0x80) == 0x00) {
                    v_temp = bytes[i] & 0xFF;
                } else {
                    if (i < bytes.length) {
                        len_len += (bytes[i] & 0x7F);
                    } else {
                        len_len = 0;
                    }
                    if (len_len == 2 && i + 1 < bytes.length) {
                        v_temp = bytes[i + 1] & 0xFF;
                    } else if (len_len == 3 && i + 2 < bytes.length) {
                        v_temp = ((bytes[i + 1] & 0xFF) << 8 | bytes[i + 2] & 0xFF);
                    } else if (len_len == 4 && i + 3 < bytes.length) {
                        v_temp = ((bytes[i + 1] & 0xFF) << 16 | (bytes[i + 2] & 0xFF) << 8 | (bytes[i + 3] & 0xFF));
                    }
                }
                i += (len_len + v_temp);
            }
        }
        return null;
    }

    /**
     * 从标签长度列表中取出标签（列表中不含值）
     */
    private static List<String> splitTags(final String data) {
        // Null input gives an empty list, and a cut-off tag at the end stops the walk, keeping the
        // tags read so far.
        List<String> tags = new ArrayList<String>();
        if (data == null) {
            return tags;
        }
        int i = 0;
        byte[] bytes = HexCodec.hexToBytes(data);
        while (i < bytes.length) {
            int tagLen = 1;
            if ((byte) (bytes[i] & 0x1F) == 0x1F) {  // tag byte with more than 1 byte
                tagLen = 2;
            }
            if (i + tagLen > bytes.length) {
                break;
            }
            byte[] tag = new byte[tagLen];
            System.arraycopy(bytes, i, tag, 0, tagLen);
            int len_len = 1;
            tags.add(HexCodec.bytesToHex(tag, tagLen));

            // The entries carry no values, so only the tag and its length field are skipped; input
            // 9F 02 06 95 05 yields "9F02" and "95".
            i += tagLen;

            if (i < bytes.length && (byte) (bytes[i] & 0x80) == (byte) 0x80) {
                len_len = len_len + (bytes[i] & 0x7F);
            }

            i += (len_len + 0);
        }
        return tags;
    }

    /**
     * 从数据中取出各标签的值，整理后放入 dict
     */
    public static void parseTagsInto(final String data, HashMap<String, String> dict) {
        // The keys to look up are fixed in this list; each one that findTagValue finds is stored
        // under the same key, and missing ones are not added.
        List<String> sepTags = new ArrayList<String>();
        sepTags.add("");
        sepTags.add("");
        sepTags.add("");
        sepTags.add("");
        sepTags.add("");
        sepTags.add("");
        sepTags.add("");

        try {
            for (int i = 0; i < sepTags.size(); i++) {
                String tag = sepTags.get(i);
                String value = findTagValue(data, tag);
                if (value != null) {
                    dict.put(tag, value);
                }
            }

            // The later steps read entries that may be absent; a missing one throws inside the
            // try, and the map then keeps only what was stored before that step.
            StringBuffer prefixed = new StringBuffer(dict.get(""));
            prefixed.insert(0, "");
            dict.put("", prefixed.toString());

            String trimmed = dict.get("");
            while (trimmed.substring(trimmed.length() - 1, trimmed.length()).equalsIgnoreCase("")
                    || trimmed.substring(trimmed.length() - 1, trimmed.length()).equalsIgnoreCase("")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            dict.put("", trimmed);

            // The trimmed value is split at the index found here: the part before it, after the
            // endsWith check, and the four characters after it are stored as separate entries. A
            // value too short for these substrings throws and is caught below.
            int i = trimmed.indexOf("");
            String leading = trimmed.substring(0, i);
            leading = leading.endsWith("") || leading.endsWith("") ? leading.substring(0, leading.length() - 1) : leading;
            dict.put("", leading);

            String following = trimmed.substring(i + 1, i + 4 + 1);

            dict.put("", following);

            dict.put("", dict.get(""));

            if (dict.containsKey("")) {
                byte[] bb = HexCodec.hexToBytes(dict.get(""));
                // Bits 0x30 of the fifth byte are isolated, and only the combination 0x20 adds the
                // extra entry; a value shorter than five bytes throws and is caught below.
                int newc = (int) (bb[4] & 0x30);
                if (newc == 0x20) {
                    dict.put("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷卡
     */
    public final String readData() {
        // Starts with a select that has an empty name. Only a success status leads on to choosing
        // an application from the reply. There are three outcomes: the second reply's hex on
        // success, null when either select fails, and an empty string when the tag is absent or
        // fails the prefix check.
        ApduResponse.StatusResponse card = transceiver.transceive(EMPTY);
        if (card.isSuccess()) {
            // 开始应用选择
            String selectResult = card.toString();
            // The hex of the whole reply, status bytes included, is searched; a value that passes
            // the prefix check is sent as the name in a second select.
            String tag = findTagValue(selectResult, "");
            if (tag != null && tag.startsWith("")) {
                card = transceiver.transceive(HexCodec.hexToBytes(tag));
                if (card.isSuccess()) {
                    return card.toString();
                }
                return null;
            } else {
                return "";
            }
        }
        return null;
    }

    /**
     * 按标签列表组装数据并发送 80 A8 命令
     */
    public final String readRecord(String fci, HashMap<String, String> analyseirst) {
        // The tag list comes from the FCI hex; a null result gives an empty tag list and so a
        // command with no data.
        String tagList = findTagValue(fci, "");
        StringBuffer tagData = new StringBuffer();
        List<String> listtag = CardDataReader.splitTags(tagList);
        for (String tag : listtag) {
            // For each listed tag, the first key that matches it ignoring case supplies the value;
            // tags missing from the map add nothing, so the data just gets shorter.
            for (String key : analyseirst.keySet()) {
                if (tag.compareToIgnoreCase(key) == 0) {
                    tagData.append(analyseirst.get(key));
                    break;
                }
            }
        }

        ApduResponse.ApduTransceiver transceiver = this.transceiver;
        String data = tagData.toString();
        byte[] bytes = HexCodec.hexToBytes(data);

        // The seven extra bytes are the four header bytes, Lc, the 0x83 tag and its one-byte
        // length. Lc counts those last two plus the data, so 10 data bytes give 80 A8 00 00 0C 83
        // 0A followed by the data.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 7);
        buffer.put((byte) 0x80).put((byte) 0xA8).put((byte) 0x00).put((byte) 0x00).put((byte) (bytes.length + 2)).put((byte) 0x83).put((byte) bytes.length).put(bytes);

        Log.e("", ApduResponse.ApduTransceiver.toHex(buffer.array()));
        // transceiveRaw is used because transceive would wrap these bytes in a select header.
        byte[] bs = transceiver.transceiveRaw(buffer.array());
        ApduResponse.StatusResponse responce = new ApduResponse.StatusResponse(bs);
        Log.e("", ApduResponse.ApduTransceiver.toHex(responce.getPayload()));

        if (responce.isSuccess()) {
            // The whole reply is returned when the looked-up tag is absent, or when bits 0x30 of
            // its fifth byte equal 0x20. A failed status, a value shorter than five bytes or any
            // other bit pattern gives null.
            String tempFieldString = findTagValue(responce.toString(), "");
            if (TextUtils.isEmpty(tempFieldString)) {
                return responce.toString();
            } else {
                byte[] bb = HexCodec.hexToBytes(tempFieldString);
                if (bb.length > 4) {
                    int newc = (int) (bb[4] & 0x30);
                    if (newc == 0x20) {
                        return responce.toString();
                    }
                }
            }
        }
        return null;
    }

}
