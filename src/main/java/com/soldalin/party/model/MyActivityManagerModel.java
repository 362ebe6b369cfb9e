package com.soldalin.party.model;

/**
 * 我发起的，我参与的活动
 */

public class MyActivityManagerModel {
}
