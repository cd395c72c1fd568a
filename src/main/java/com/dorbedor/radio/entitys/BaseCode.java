package com.dorbedor.radio.entitys;

/**
 * Base of the stored entities: onBeforeSave runs before an entity is written (a hook for
 * subclasses; the base does nothing).
 */
public abstract class BaseCode {

	public void onBeforeSave() {
	}
}
