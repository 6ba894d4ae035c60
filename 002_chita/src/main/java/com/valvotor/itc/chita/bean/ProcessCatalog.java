/*
 * Declares a bean type with no fields or methods of its own.
 */
package com.valvotor.itc.chita.bean;

public class ProcessCatalog {
}
