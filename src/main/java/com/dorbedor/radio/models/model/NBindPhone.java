/*
 * Response bean of a phone binding that declares no fields of its own.
 */
package com.dorbedor.radio.models.model;

public class NBindPhone extends NObject {
}
