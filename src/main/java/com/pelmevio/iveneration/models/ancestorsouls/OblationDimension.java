package com.pelmevio.iveneration.models.ancestorsouls;

/**
 * The size an oblation takes on the altar, as the server sends it under "dimension"; the app reads
 * none of its fields.
 */
public class OblationDimension {
}
