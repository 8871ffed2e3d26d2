/*
 * Carries a flag with no getter, so subscribers react to the event's arrival alone.
 */
package com.rensalia.privatebox.Bean;

/**
 * EventBus event posted after a stored list changes, so open lists reload.
 */
public class FreshBean {
    private boolean isFresh;

    public FreshBean(boolean isFresh) {
        this.isFresh = isFresh;
    }
}
