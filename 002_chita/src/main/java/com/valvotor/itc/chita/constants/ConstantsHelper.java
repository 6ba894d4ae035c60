/*
 * Supplies a static helper that joins strings with commas, skipping null elements and returning
 * null instead of throwing when the array itself is null.
 */
package com.valvotor.itc.chita.constants;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;

import org.apache.log4j.Logger;

public class ConstantsHelper {

    private static final Logger log = Logger.getLogger(ConstantsHelper.class);
    /**
     * 使用逗号连接字符串，数组为null时返回null
     */
    public static String joinWithComma(String... args) {
        try{
            // Guava's Optional.of throws NullPointerException on a null array, which the catch
            // turns into a logged error and a null result.
            Optional.of(args);
            return Joiner.on(",").skipNulls().join(args);
        }catch (NullPointerException e){
           log.error("string array should not be null");
        }
        return null;
    }

    public static void main(String[] args) {
        // A bare null is passed as the whole array, so this prints null; the next two calls print
        // ALL and ALL,HELP.
        System.out.println(joinWithComma(null));
        System.out.println(joinWithComma("ALL"));
        System.out.println(joinWithComma("ALL","HELP"));
    }
}
