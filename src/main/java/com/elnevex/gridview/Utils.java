/*
 * Static holder for the grid index last tapped in DesignActivity1.
 */
package com.elnevex.gridview;

public class Utils {
    public static int position;
}
