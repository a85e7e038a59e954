/*
 * Empty type with no fields or methods.
 */
package com.soltenix.mobilemonitor.ui;

public class DataTransferMessage {
}
