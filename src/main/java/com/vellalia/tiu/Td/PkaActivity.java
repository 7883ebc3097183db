/*
 * Takes all behaviour from PkActivity and adds no members.
 */
package com.vellalia.tiu.Td;

public class PkaActivity extends PkActivity {}
