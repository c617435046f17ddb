/*
 * Carries a parsed HonoredModel. ApiClient posts it sticky, so subscribers that register later
 * still get the latest list.
 */
package com.calvotro.clover_app.models;

/** Posted (sticky) when the honored list is known. */
public class MessageHonored {
    public HonoredModel honoredModel;

    public MessageHonored(HonoredModel honoredModel) {
        this.honoredModel = honoredModel;
    }

    public HonoredModel getHonoredModel() {
        return honoredModel;
    }
}
