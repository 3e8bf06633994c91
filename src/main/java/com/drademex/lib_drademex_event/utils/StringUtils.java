/*
 * Static helpers for hex text and byte packets: checkSum XORs hex byte pairs and formats the
 * result through integerToHexString, hexStringToAsciiString turns hex pairs into UTF-8 text, and
 * string2ByteArr frames a string's bytes.
 */
package com.drademex.lib_drademex_event.utils;

public class StringUtils {
    public static String checkSum(String data) {
        int checkSum =0;
        int i =0;
        // Reads two hex digits at a time, so an odd length makes substring throw; for example
        // "0102" gives 0x01^0x02=3, returned as "03".
        while (i<data.length()){
            int end = i+2;
            String substring = data.substring(i,end);
            int value = Integer.parseInt(substring,16);
            checkSum^=value;
            i = end;
        }
        return integerToHexString(checkSum);
    }


    /**
     * 整型转十六进制字符串
     *
     * @return 偶数位的大写十六进制字符串，不含0x
     */
    public static String integerToHexString(int i) {
        // 奇数位时前补0
        String hex = Integer.toHexString(i);
        if(hex.length()%2!=0) hex = "0" + hex;
        return hex.toUpperCase();
    }

    public static String hexStringToAsciiString(String hex) {
        if (hex == null || hex.equals("")){

            return null;
        }
        String newHex = hex.replace(" ","");
        byte baKeyword[] = new byte[newHex.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A malformed pair is printed and leaves that byte as zero.
                baKeyword[i] = (byte)(0xff & Integer.parseInt(newHex.substring(i * 2, i * 2 + 2), 16));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String utf8_keyword = new String(baKeyword, "UTF-8");
            return utf8_keyword;

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached only when UTF-8 decoding throws.
        return newHex;
    }


    public static byte[] string2ByteArr(String string) {
        // getBytes uses the platform default charset.
        byte[] chars = string.getBytes();
        byte[] data = new byte[3 + chars.length + 1];
        // The check byte starts from the length and XORs each payload byte; the two header bytes
        // are left out, and lengths over 255 wrap in the single length byte.
        byte checkData = (byte) chars.length;
        for (int i = 0; i < chars.length; i++) {
            checkData = (byte) (checkData ^ chars[i]);
            data[3 + i] = chars[i];
        }
        data[0] = (byte) 0xaa;
        data[1] = 0x54;
        data[2] = (byte) chars.length;
        data[data.length - 1] = checkData;
        return data;
    }
}
