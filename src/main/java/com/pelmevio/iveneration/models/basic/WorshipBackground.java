package com.pelmevio.iveneration.models.basic;

import java.io.Serializable;

/**
 * A background of a religion's worship scene; the app reads none of its fields.
 */
public class WorshipBackground implements Serializable {
}
