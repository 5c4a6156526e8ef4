package com.pelmevio.iveneration.models.payment;

/**
 * An item of a payment reply; nothing reads its fields.
 */
public class TopupSubmitItems {
}
