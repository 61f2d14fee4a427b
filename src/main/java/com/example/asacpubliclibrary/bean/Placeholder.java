/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.example.asacpubliclibrary.bean;

class Placeholder {
}
