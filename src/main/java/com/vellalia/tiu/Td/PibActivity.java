/*
 * Takes all behaviour from PiaActivity unchanged and adds no members.
 */
package com.vellalia.tiu.Td;

public class PibActivity extends PiaActivity {}
