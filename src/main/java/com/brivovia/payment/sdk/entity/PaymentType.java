/*
 * Maps each payment type to a fixed code that both toString and getName return; stringToValue
 * finds a type by that code, and valueOf(int) finds it by its position in the declaration.
 */
package com.brivovia.payment.sdk.entity;

public enum PaymentType {
	SMS("101"),
	
	GOOGLEWALLET("201"), 
	
	PAYMENTWALL("301"),
	
	NINEGAMETEST("401");

	private String code ;

	PaymentType(String code){
		this.code = code ;
	}
	
	static PaymentType getDefault() {
		return GOOGLEWALLET;
	}
	
	public String getName() {
		return code;
	}

	@Override
	public String toString() {
		return code ;
	}
	
	/**
	 * Matches ignoring case, so "301" gives PAYMENTWALL; an unknown code falls back to
	 * GOOGLEWALLET, and null throws NullPointerException.
	 */
	public static PaymentType stringToValue(String value){
		for(PaymentType t : PaymentType.values()){
			if(value.equalsIgnoreCase(t.toString())){
				return t;
			}
		}
		
		return PaymentType.getDefault();
	}
	
	public static PaymentType valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[ordinal];
    }


}
