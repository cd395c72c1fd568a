/*
 * Response bean holding a single boolean, redirect_edit.
 */
package com.dorbedor.radio.models.model;

public class NEditPassWay extends NObject {

    public boolean redirect_edit;
}
