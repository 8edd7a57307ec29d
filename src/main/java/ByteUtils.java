/**
 * Converts an int or a long into a little-endian byte array, lowest byte first, and rebuilds a
 * long by adding each byte, read as 0 to 255, shifted by eight bits per index. For example,
 * intToBytes(0x01020304) gives {4, 3, 2, 1}, and bytesToLong of that array gives 0x01020304 again.
 */
public class ByteUtils{
	public static byte[] intToBytes(int value){
		byte[] bytes = new byte[4]; 
		
		for(int i = 0; i < 4; i++){
			bytes[i] = (byte)(value & 0xFF);
			value >>>= 8;
		}
		return bytes; 
	}
	
	public static byte[] longToBytes(long value){
		byte[] bytes = new byte[8]; 
		
		for(int i = 0; i < 8; i++){
			bytes[i] = (byte)(value & 0xFF);
			value >>>= 8;
		}
		return bytes;
	}
	
	public static long bytesToLong(byte[] bytes) throws IllegalArgumentException{
		if(bytes != null){
			long unsignedLong = 0;
			for(int i=0; i < bytes.length; i++){
				unsignedLong += ((long) unsignedByte(bytes[i]) << (8 * i)); 
			}
			return (unsignedLong);
		}
		
		throw new IllegalArgumentException("Null byte array passed for recreation");
	}
	
	public static int unsignedByte(byte b){
		return (b & 0xff);
	}
}
