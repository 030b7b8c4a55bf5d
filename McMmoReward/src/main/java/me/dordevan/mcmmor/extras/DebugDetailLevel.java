/*
 * Lists three debug detail levels, from EVERYTHING down to IMPORTANT.
 */
package me.dordevan.mcmmor.extras;

public enum DebugDetailLevel {
	EVERYTHING, NORMAL, IMPORTANT
}
