/*
 * Declares an empty type: no fields and no methods, only the implicit no-argument constructor.
 */
package com.fo178.gky.bean;

public class News {
}
