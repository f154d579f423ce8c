package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google+'s Person (play-services-plus is not served): the signed-in person.
 */
public interface Person {
	String getId();
}
