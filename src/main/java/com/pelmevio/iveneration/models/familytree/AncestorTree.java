package com.pelmevio.iveneration.models.familytree;

/**
 * A family tree an ancestor belongs to, with the fields of any family tree.
 */
public class AncestorTree extends FamilyTree {
}
