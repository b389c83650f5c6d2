/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.priberio.ui.activity.base;

public interface IBaseActivity {
}
