/*
 * Converts between decimal number strings and a compact text form, and between ints and big-endian
 * byte arrays. Text digits are stored as the character digit+33, least significant first.
 */
package com.alrovio.ad.net;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class PacketUtil {
	public static String encodeBase(String v,int radix){

		try {
			BigInteger bigRadix = new BigInteger(radix+"");
			BigInteger zero = new BigInteger("0");
			BigInteger number = new BigInteger(v);
			StringBuffer sb = new StringBuffer();
		
			// digits are written least significant first, offset by 33
			while(number.divide(bigRadix).compareTo(zero) == 1){
				BigInteger modulo = number.mod(bigRadix);
				number = number.divide(bigRadix);
	
				int modNum = modulo.intValue();
				char modChar = (char)(modNum + 33);
				sb.append(modChar);
				
		
			}
	
			char modChar = (char)(number.intValue() + 33);
	
			sb.append(modChar);
	
			v = sb.toString();
		} catch (Exception e) {
			
		}
		return v;
	}

	public static String decodeBase(String v,int radix){

		BigInteger result = new BigInteger("0");;
		try {
			for(int i = 0;i<v.length();i++){
				char ch = v.charAt(i);
				BigInteger bc = new BigInteger(""+(ch-33));
				BigInteger bd = new BigInteger((long)Math.pow(radix,i)+"");
		
				result = result.add(bc.multiply(bd));
		
			}
		
		

			v = result.toString();
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Keeps the low arrayLenth bytes, most significant first: 0x01020304 with length 3 gives
	 * {0x02, 0x03, 0x04}.
	 */
	public static byte[] intToByteArray(int value, int arrayLenth) {
		byte[] b = new byte[arrayLenth];
		for (int i = 0; i < b.length; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte)((value >>> offset) & 0xFF);
		}

		return b;
	}

	public static int byteArrayToInt(byte[] b) {

		int value = 0;
		for (int i = 0; i < b.length; i++){
			int shift = (b.length-1-i) * 8;
			// The mask treats each byte as unsigned, so {0x02, 0x03, 0x04} gives 131844.
			value += (b[i] & 0x000000FF) << shift;
		}

		return value;

	}
	
	public static byte[] subByteArray(byte[] buffer,int start,int len){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(buffer, start, len);
		return bos.toByteArray();
	}
}
