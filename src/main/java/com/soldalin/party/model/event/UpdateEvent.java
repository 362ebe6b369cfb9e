package com.soldalin.party.model.event;

/**
 * App更新
 */

public class UpdateEvent {
}
