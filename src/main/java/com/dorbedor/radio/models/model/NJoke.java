/*
 * A joke item made of a title, a text and an image string.
 */
package com.dorbedor.radio.models.model;

public class NJoke extends NObject {

    public String title;
    public String text;
    public String image;
}
