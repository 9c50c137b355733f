/*
 * Login types. fromCode maps 1 to 4 to WX, QQ, WB and DD, and any other code, e.g. 0 or 5, to
 * DEFAULT.
 */
package com.dalnodex.me.model;

public enum LoginType {
	DEFAULT, WX, QQ, WB, DD;
	
	public static LoginType fromCode(int code) {
		LoginType type = LoginType.DEFAULT;
		switch (code) {
		case 1:
			type = LoginType.WX;
			break;
			
		case 2:
			type = LoginType.QQ;
			break;
			
		case 3:
			type = LoginType.WB;
			break;
			
		case 4:
			type = LoginType.DD;
			break;
		}
		return type;
	}
}
