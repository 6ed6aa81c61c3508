/*
 * Pairs a title with an icon resource id, both set at construction.
 */
package com.example.qiumishequouzhan;

public class Item
{
    String mTitle;
    int mIconRes;
    Item(String title, int iconRes)
    {
        mTitle = title;
        mIconRes = iconRes;
    }
}
