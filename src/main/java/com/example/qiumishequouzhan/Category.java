/*
 * Holds a single title string, set by the package-private constructor.
 */
package com.example.qiumishequouzhan;

public class Category
{
    String mTitle;

    Category(String title)
    {
        mTitle = title;
    }
}
