// Stand-in for the form library me.riddhimanadib.formmaster: how a row hands a new value to its adapter.
package me.riddhimanadib.formmaster.listener;

public interface ReloadListener {
    void updateValue(int position, String updatedValue);
}
