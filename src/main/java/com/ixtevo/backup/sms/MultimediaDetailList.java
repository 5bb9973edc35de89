package com.ixtevo.backup.sms;

/**
 * Element type of the image and video lists that CustomList and CustomList_Download keep. Those
 * lists stay empty in this SMS app, so the type carries nothing.
 */
public class MultimediaDetailList {
}
