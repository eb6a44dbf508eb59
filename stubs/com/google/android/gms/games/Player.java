/*
 * Stand-in for Play Games' player, which no registry serves.
 */
package com.google.android.gms.games;

public interface Player {
	String getDisplayName();
}
