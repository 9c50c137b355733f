/*
 * Lists the product types and maps each one to an integer code. getCode gives DDREADER 0 and the
 * others 1 to 4 in declaration order; a null type throws NullPointerException at the switch.
 */
package com.dangdang.login;

public enum ProductType {
    DDREADER,
    DDORIGINAL,
    DDLIGHTREADING,
    DDSOCIETY,
    DDHEARME;

    public static int getCode(ProductType type) {
        int code = 0;
        switch (type) {
            case DDORIGINAL:
                code = 1;
                break;
            case DDLIGHTREADING:
                code = 2;
                break;
            case DDSOCIETY:
                code = 3;
                break;
            case DDHEARME:
                code = 4;
                break;
        }
        return code;
    }
}
