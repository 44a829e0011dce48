/*
 * Declares five no-argument, no-result callbacks for an implementing class.
 */
package com.miberex.beclasses.helpers;

public interface AadharInterface {
    public void handleUid();
    public void handleName();
    public void handleAge();
    public void handleGender();
    public void handleAddr();
}
