/*
 * Takes all behaviour from PmActivity and adds no members.
 */
package com.vellalia.tiu.Td;

public class PnActivity extends PmActivity {}
