/*
 * Empty common superclass of several models, such as ActivityItem, City and ListData.
 */
package com.soldalin.party.model;

public class BaseInfo {}
