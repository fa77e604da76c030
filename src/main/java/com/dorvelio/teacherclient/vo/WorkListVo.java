package com.dorvelio.teacherclient.vo;

/**
 * Row item of the work list; the rows show fixed text, so it has no fields.
 */
public class WorkListVo {
}
