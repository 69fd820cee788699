package com.qualator.global.briretix.ui.manager;

/**
 * Only stored and passed on so far; no caller invokes it yet.
 */
public interface CheckLivingStatusListener {
}
