package com.soltenix.mobilemonitor.database

import android.content.Context

/**
 * Access to the stored rules.
 */
class RulesWorker {

    companion object {
        fun getAll(context: Context): List<RuleEntity>? = RulesDatabase.getInstance(context).ruleDao().getAll()

        fun deleteAllRules(context: Context) = RulesDatabase.getInstance(context).ruleDao().deleteAll()

        /**
         * A package that is stored already is replaced.
         */
        fun insertRule(context: Context, rule: RuleEntity) = RulesDatabase.getInstance(context).ruleDao().insert(rule)
    }
}
