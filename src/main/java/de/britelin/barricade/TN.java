/*
 * Converts indices 0 to 25 to letters and back, c2i giving -1 otherwise, and booleans to 1/0.
 */
package de.britelin.barricade;

public class TN {
	static final String i2cstring = "abcdefghijklmnopqrstuvwxyz";
	
	static char i2c(int ii) {
		return i2cstring.charAt(ii);
	}
	static int c2i(char cc) {
		return i2cstring.indexOf(cc);
	}
	static int b2i(boolean wert) {
		return (wert == true) ? 1 : 0;
	}
	static boolean i2b(int wert) {
		return (wert == 1) ? true : false;
	}

}
