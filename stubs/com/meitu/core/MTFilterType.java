// Stand-in for the Meitu SDK's MTFilterType (uniform type codes).
package com.meitu.core;

public class MTFilterType {
    public static final int uvt_FLOAT = 0;
    public static final int uvt_VECT3 = 2;
}
