package com.server.auditor.ssh.client.navigation.notifications.survey

import android.os.Bundle

/** The team survey screen's arguments: the notification's id, its description and the survey's type. */
class TeamSurveyArgs(val id: Int, val description: String, val surveyType: Int) {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("id", id)
        putString("description", description)
        putInt("surveyType", surveyType)
    }

    class Builder(private val id: Int, private val description: String, private val surveyType: Int) {
        fun build() = TeamSurveyArgs(id, description, surveyType)
    }
}
