package com.pelmevio.iveneration.models.membership;

/**
 * A transfer of points in any of the user's plans; the server gives it the same fields as a plan's
 * own transfer record.
 */
public class AllPointTransferRecord extends PlanTransferRecord {
}
