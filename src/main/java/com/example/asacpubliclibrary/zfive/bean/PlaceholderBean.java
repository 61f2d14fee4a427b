/*
 * A package-private empty class with no fields or methods.
 */
package com.example.asacpubliclibrary.zfive.bean;

class PlaceholderBean {
}
