package com.dorbedor.radio.models.model;

import java.io.Serializable;

/**
 * Base of the JSON beans. Beans are stored in ORMLite SERIALIZABLE columns and passed in Bundles,
 * so they are Serializable.
 */
public class NObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
